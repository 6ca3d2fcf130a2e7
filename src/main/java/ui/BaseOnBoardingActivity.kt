package ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.belrelor.shopping.application.ShpApplication
import com.belrelor.shopping.view.OnBoardingVideoActivity

/**
 * Stand-in for OnBoardingVideoActivity's Hilt base (missing from the first commit): a plain activity base that
 * sets the injected field `appPrefs` from the application, as the generated injector would before onCreate.
 */
abstract class BaseOnBoardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        (this as OnBoardingVideoActivity).appPrefs = (application as ShpApplication).prefs
        super.onCreate(savedInstanceState)
    }
}
