/*
 * A ViewModel component whose map is always empty, so no Hilt ViewModel resolves through it.
 */
package app.inject;

import androidx.lifecycle.ViewModel;
import java.util.Collections;
import java.util.Map;
import javax.inject.Provider;

public final class EmptyInjector extends BaseSingletonComponent {

    @Override
    public final Map<String, Provider<ViewModel>> getHiltViewModelMap() { return Collections.emptyMap(); }
}
