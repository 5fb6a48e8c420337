package com.obvenia.uchida001tmhr.twotouchmail2

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class VersionActivity : AppCompatActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_version)
        
        // バージョン番号を取得
        try{
            // PackageManager load version information
            val packageInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            
            val appName: String = resources.getString(R.string.app_name)
            val appVersion: String = resources.getString(R.string.version)
            // versionName is nullable; in string concatenation a null becomes the text "null".
            val appVersionNumber: String? = packageInfo.versionName
            val appCopyrights: String = resources.getString(R.string.copyright)
            val appVersionCopyrights: String = appName + appVersion + appVersionNumber + "\n" + appCopyrights
            
            val textViewVersionCopyrights: TextView = findViewById(R.id.textViewVersionCopyrights)
            textViewVersionCopyrights.text = appVersionCopyrights

            // 背景、文字色の変更

            // 背景のレイアウトを取得
            val relativeLayout: RelativeLayout = findViewById(R.id.relativeLayoutTop)

            // Settingsを読み込む
            val sharedPreferences: SharedPreferences = getSharedPreferences("setting", Context.MODE_PRIVATE)

            // background colorを取得して背景色を設定
            val backgroundColor: Int = sharedPreferences.getInt("BackgroundColor", R.id.radioButtonWhite)

            val dataCenter: DataCenter = DataCenter()

            // Both the numeric codes and the radio view ids are accepted, so a stored 2 or
            // radioButtonBlack gives the black colours. Any other value leaves the layout's own
            // colours.
            when(backgroundColor) {
                SettingFragment.BACKGROUND_BLACK, R.id.radioButtonBlack -> {

                    // Blackが選択された
                    relativeLayout.setBackgroundColor(Color.parseColor(dataCenter.COLOR_BLACK_VIEW))
                    textViewVersionCopyrights.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
                }
                SettingFragment.BACKGROUND_WHITE, R.id.radioButtonWhite -> {

                    // Whiteが選択された
                    relativeLayout.setBackgroundColor(Color.parseColor(dataCenter.COLOR_WHITE_VIEW))
                    textViewVersionCopyrights.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
                }

                // Logic失敗した場合
                else -> {}
            }
        } catch (e: PackageManager.NameNotFoundException) {}
    }
}
