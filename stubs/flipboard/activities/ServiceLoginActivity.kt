// Stand-in for the sign-in screen of a service (sign-in services are not rebuilt): it stores an
// account for the "service" extra on the user and finishes with RESULT_OK.
package flipboard.activities

import android.app.Activity
import android.os.Bundle
import flipboard.service.FlipboardManager
import flipboard.service.User

class ServiceLoginActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val service = intent.getStringExtra("service")
        if (service == null) {
            setResult(RESULT_CANCELED)
        } else {
            val user = FlipboardManager.instance.user
            val name = "$service-user"
            user.accounts[service] = User.Account(service, name)
            if (service == "flipboard" && user.isAnonymous) user.userId = name
            setResult(RESULT_OK)
        }
        finish()
    }
}
