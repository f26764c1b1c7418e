package de.galdaren.foxdox.login

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Started over the app's screens when the lock screen is enabled; it finishes once
 * LockScreenFragment is unlocked.
 */
class LockScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation. After recreation the fragment manager restores the lock fragment
        // itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, LockScreenFragment())
                    .commit()
        }
    }

    // Back must not get past the lock: the app goes to the background instead.
    override fun onBackPressed() {
        moveTaskToBack(true)
    }
}
