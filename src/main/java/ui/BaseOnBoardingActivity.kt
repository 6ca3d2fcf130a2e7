package ui

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.ui.callbacks.OnBoardingVideoAction
import com.belrelor.shopping.view.OnBoardingVideoActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * OnBoardingVideoActivity's Hilt base (Hilt_OnBoardingVideoActivity; missing from the first commit): once the context
 * is available it injects `appPrefs` through the activity component (OnBoardingVideoAction, app.inject.ActivityInjector).
 */
abstract class BaseOnBoardingActivity : AppCompatActivity(), GeneratedComponentManager<Any> {
    @Volatile
    var componentManager: ActivityComponentManager? = null
    private val componentLock = Any()
    var injected = false

    init {
        addOnContextAvailableListener { inject() }
    }

    fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as OnBoardingVideoAction).injectOnBoardingVideoActivity(this as OnBoardingVideoActivity)
        }
    }

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
