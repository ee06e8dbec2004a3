/*
 * The common superclass of the app's own activities. Theme and font are applied to every activity
 * by the Application's lifecycle callbacks, so this adds nothing beyond AppCompatActivity.
 */
package app.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
