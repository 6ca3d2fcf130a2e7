// Stand-in for the unserved androidx data-binding runtime: the generated androidx.databinding.DataBinderMapperImpl, joining the app's mappers.
package androidx.databinding;

/**
 * The data-binding compiler generates this class with {@code addMapper(new <app>.DataBinderMapperImpl())}.
 * The app's mapper is {@code app.startup.AppDataBinderMapper}; it is looked up by name so that this
 * stand-in also builds while that file is still outside the build (then no app layout is mapped).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String APP_MAPPER = "app.startup.AppDataBinderMapper";

    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ClassNotFoundException notBuiltYet) {
            // the app's mapper is not in the build yet
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + APP_MAPPER, e);
        }
    }
}
