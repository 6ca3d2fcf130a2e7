/*
 * Combines Hilt's ViewModelComponent with the ViewModel-map entry point; EmptyInjector extends it.
 */
package app.inject;

public abstract class BaseSingletonComponent implements dagger.hilt.android.components.ViewModelComponent,
        dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
