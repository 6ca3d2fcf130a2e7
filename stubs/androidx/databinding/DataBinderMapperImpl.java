// Stand-in for the unserved androidx data-binding runtime: the generated androidx.databinding.DataBinderMapperImpl, joining the app's mappers.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
    }
}
