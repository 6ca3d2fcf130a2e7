/*
 * Test menu screen where most buttons start another activity or open this app's system settings
 * page. The login button runs a contact lookup that branches on the READ_CONTACTS permission
 * state, then either toasts the contact saved in helper or opens the phone contact picker. For
 * request 101 with result 1000, onActivityResult rebuilds an intent extra key from encoded
 * character codes and toasts the string stored under that key.
 */
package com.belrelor.com.belrelor.isshopping

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.Settings
import android.widget.Toast
import cipher.CharCipher
import cipher.CharIterator
import cipher.KeyProvider
import cipher.KeyTable
import common.ShoppingBaseActivity
import databinding.MainBinding
import presenter.LoginPresenter
import service.LoginService
import service.ServiceLocator

class MainActivity : ShoppingBaseActivity() {

    private lateinit var binding: MainBinding
    lateinit var helper: LoginPresenter
    private lateinit var navigator : LoginService

    companion object {
        const val FLAG_OFF = "0"
        const val FLAG_ON = "1"
    }

    /**
     * The flag is fixed at FLAG_OFF, so identifyUserContact skips the consent check and goes
     * straight to processUserContact.
     */
    private val expressPermissionFlag = FLAG_OFF

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        navigator = ServiceLocator.getInstance().getService(LoginService::class.java)

        binding.btnGetContact.setOnClickListener {
        }

        binding.btnGoToCheckPermission.setOnClickListener {
            val intent = Intent(this, PermissionActivity::class.java)
            startActivity(intent)
        }

        binding.btnGoShpDetail.setOnClickListener {
            val intent = Intent(this, ShpDetailActivity::class.java)
            startActivity(intent)
        }

        binding.btnOnboarding.setOnClickListener {
            val intent = Intent(this, OnboardingActivity::class.java)
            startActivity(intent)
        }


        binding.btnGoToLogin.setOnClickListener {

            identifyUserContact()

        }

        // 음성인식 액티비티 실행
        binding.btnGoToSpeechRecognitionTest.setOnClickListener {

            val intent = Intent(this, SpeechTestActivity::class.java)
            startActivity(intent)
        }

        // 앱 세팅 화면 실행
        binding.btnGoToAppSetting.setOnClickListener {

            // The "package" scheme, with this package name as its specific part, selects this
            // app's details page in system settings.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.fromParts("package", this@MainActivity.packageName, null)
            }

            startActivity(intent)

        }

        binding.btnGoToAppNonSetting.setOnClickListener {
            navigator?.goToAppSetting()
        }

        // WebView 액티비티 실행
        binding.btnGoToWebview.setOnClickListener {

            val intent = Intent(this, WebviewActivity::class.java)
            startActivity(intent)
        }

        // RetrofitClient 액티비티실행
        binding.btnGoToNetworkExample.setOnClickListener {

            val intent = Intent(this, RetrofitClientActivity::class.java)
            startActivity(intent)
        }

    }

    /**
     * 연락처 가져오기
     */
    private fun identifyUserContact() {

        // Consent gates the lookup only when the flag is FLAG_ON, and a refusal only shows a
        // toast.
        if (expressPermissionFlag == FLAG_ON) {

            // 사용자 동의 연락처 가져오기
            if (!isContactAllowed()) {
                showContactAccessDialog()
            } else {
                // True인 경우 연락처 가져오기
                processUserContact()
            }

        } else {
            // 연락처 동의 여부 막는 플래그 끄기 - 바로 연락처 가져오기
            processUserContact()

        }
    }

    private fun processUserContact() {

        // DENIED_ONCE only asks the user to check settings. DENIED and DENIED_NEVER launch the
        // contact permission group request. GRANTED reads or picks a contact. Any other status
        // does nothing.
        val permissionStatus = getPermissionStatus(Manifest.permission.READ_CONTACTS)

        when (permissionStatus) {

            PermissionStatus.DENIED_ONCE -> {
                // 토스트 메세지 출력
                Toast.makeText(this, "앱 설정의 권한을 확인해 주세요", Toast.LENGTH_SHORT).show()

            }

            PermissionStatus.DENIED,
            PermissionStatus.DENIED_NEVER -> {

                groupedPermission.launch(PermissionGroups.CONTACT)
            }

            PermissionStatus.GRANTED -> {
                processAllowedPermission()
            }

            else -> {}
        }
    }

    /**
     * helper must be set before the login button is tapped. With a registered contact group this
     * only toasts the saved name and number; otherwise it offers a phone-number contact picker.
     */
    private fun processAllowedPermission() {

        // 연락처 그룹이 등록된 경우 - 연락처 사용
        if (helper.isRegisteredContactGroup()) {

            // 연락처 사용
            val savedContactName = helper.getContactName()
            val savedContactNumber = helper.getContactNumber()

            Toast.makeText(this@MainActivity, "저장된 사용자는 $savedContactName \n" +
                    "전화번호는 $savedContactNumber", Toast.LENGTH_SHORT).show()

        } else {

            // 연락처 그룹으로 이동
            val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)

            // Checking resolveActivity first avoids an ActivityNotFoundException when no app
            // handles ACTION_PICK for phone contacts.
            if (intent.resolveActivity(this.packageManager) != null) {
                startActivityForResult(intent, RequestCode.CONTACT_CODE)
            }
        }

    }


    private fun showContactAccessDialog() {

        Toast.makeText(this, "동의해주세요~", Toast.LENGTH_SHORT).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //  ## 로그인 화면 이동 결과
        if (requestCode == 101 &&
            resultCode == 1000) {

            // Without result data the name is null and the key rebuild is skipped.
            val loginFullName = if (data != null) {
                // 인텐트 키 문자열 복원
                val seed = KeyProvider.seed()
                // This equals seed XOR 0x156 (342), by the identity (a or b) and (a.inv() or
                // b.inv()) = a xor b. For example, seed 0x100 gives 0x056 before the cast to
                // Short.
                val salt = ((seed or 0x156) and (seed.inv() or 342.inv())).toShort()
                val codes = IntArray("".length)
                val reader = CharIterator("")
                var index = 0
                while (reader.hasNext()) {
                    val code = reader.nextCode()
                    val cipher = CharCipher.forCode(code)
                    val value = cipher.decode(code)
                    val keys = KeyTable.keys
                    // Keys repeat cyclically, so index 5 with 4 keys uses keys[1].
                    val key = keys[index % keys.size].toInt()
                    // (a and b) + (a or b) equals a + b, so mix is salt plus index. With salt 5
                    // and index 3 it is 1 + 7 = 8.
                    val mix = (salt.toInt() and index) + (salt.toInt() or index)
                    // The subtracted term is key XOR mix. With key 2 and mix 8, the decoded value
                    // drops by 10 before it is re-encoded.
                    codes[index] = cipher.encode(value - ((key or mix) and (key.inv() or mix.inv())))
                    index++
                }
                // Only the first index codes are used, which matches how many the loop filled.
                data.getStringExtra(String(codes, 0, index))
            } else {
                null
            }
            Toast.makeText(this, loginFullName, Toast.LENGTH_SHORT).show()
        }

    }

}
