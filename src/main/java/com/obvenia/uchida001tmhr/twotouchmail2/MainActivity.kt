/*
 * Hosts the navigation drawer and swaps ListFragment, ExportImportFragment and SettingFragment
 * into the content_main container. It also opens the version, billing, browser, mail and store
 * screens through intents. onCreate wires the toolbar and drawer, opens the databases and gives
 * DataCenter the context and container view, then picks the first screen. On a fresh ACTION_VIEW
 * launch it reads the purchase row: if the export/import flag is 1 it hands the intent's Uri to
 * DataCenter and runs the asynchronous import, otherwise it shows a purchase message; any other
 * fresh launch shows ListFragment. The activity implements the three fragment listener interfaces
 * so those fragments can attach, and its shared onFragmentInteraction does nothing.
 */
package com.obvenia.uchida001tmhr.twotouchmail2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.navigation.NavigationView
import com.obvenia.uchida001tmhr.twotouchmail2.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity(),
                     NavigationView.OnNavigationItemSelectedListener,
                     ListFragment.OnFragmentInteractionListener,
                     SettingFragment.OnFragmentInteractionListener,
                     ExportImportFragment.OnFragmentInteractionListener {
    
    private lateinit var binding: ActivityMainBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is inflated and set as content first, so binding.drawerLayout,
        // binding.navView and the toolbar looked up by id all come from the same view tree.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        
        // The toggle ties the drawer to the toolbar's navigation icon; the two string ids are its
        // open and close descriptions. The syncState call below makes the icon match the drawer's
        // current state.
        val toggle: ActionBarDrawerToggle = ActionBarDrawerToggle(
            this, binding.drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        binding.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        
        // Drawer item taps are routed to onNavigationItemSelected below.
        binding.navView.setNavigationItemSelectedListener(this)
        
        // データベースを開く
        val databaseManager: DatabaseManager = DatabaseManager()
        // The databases are opened before the launch branch because the import branch queries the
        // purchase table straight away.
        databaseManager.openDatabaseAll(this)
        
        // DataCenterを設定
        val dataCenter: DataCenter = DataCenter()
        // The import context and container view are stored on DataCenter before the launch branch,
        // so they are already set when the import is started below.
        dataCenter.importContext = this
        dataCenter.importView = findViewById(R.id.content_main)

        // 起動時の処理
        // -> ACTION_VIEWで起動された場合はImportを行う
        // A recreated activity (saved state present) keeps its restored screen and imports nothing.
        if (savedInstanceState == null && intent.action == Intent.ACTION_VIEW) {

            // The result is used as a cursor and only its first row is read. An empty result skips
            // both the import and the purchase toast, so the user sees neither.
            val sqLiteDatabase = databaseManager.queryPurchaseDatabase()
            if (sqLiteDatabase.moveToFirst()) {
                // エクスポート・インポートの購入状態
                val tagAssistantActivation: Long =  sqLiteDatabase.getLong(sqLiteDatabase.getColumnIndexOrThrow("purchase_export_import"))

                // Only exactly 1 counts as purchased; 0 or any other value shows the purchase
                // recommendation toast.
                if(tagAssistantActivation == 1L) {
                    
                    // Uri Intentからファイル取得
                    dataCenter.setImportUri(intent.data!!)
                    
                    // AsyncImportProgressを実行
                    val asyncImportProgress: ExportImportFragment.AsyncImportProgress = ExportImportFragment.AsyncImportProgress()
                    // The import runs through execute() on the async task. This branch commits no
                    // fragment into content_main.
                    asyncImportProgress.execute()
                } else{
                    // 課金されていない
                    Toast.makeText(this, resources.getString(R.string.purchase_recommendation_message_import), Toast.LENGTH_LONG).show()
                }
            }

            // カーソルを閉じる
            sqLiteDatabase.close()
            
        } else if (savedInstanceState == null) {
            // 通常起動時はListFragmentを表示
            val listFragment: ListFragment = ListFragment()
            val fragmentManager = supportFragmentManager
            val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
            // The transaction is committed without addToBackStack, so Back from the list leaves
            // the activity.
            fragmentTransaction.replace(R.id.content_main, listFragment)
            fragmentTransaction.commit()
        }
    }
    
    /**
     * Back first closes an open drawer; only when the drawer is already closed does the default
     * handling pop the back stack or finish.
     */
    override fun onBackPressed() {
        
        val drawer: DrawerLayout = binding.drawerLayout
        
        // DrawerLayoutが表示されているときは閉じる
        if(drawer.isDrawerOpen(GravityCompat.START)){
            drawer.closeDrawer(GravityCompat.START)

        } else {
            super.onBackPressed()
        }
    }
    
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }
    
    /**
     * Each handled menu id starts its screen and returns true to consume the tap; unknown ids fall
     * through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        
        when(id){
            R.id.version -> {
                // VersionActivityを表示
                intent = Intent(this, VersionActivity::class.java)
                startActivity(intent)
                return true
            }

            R.id.privacy_policy -> {
                // PrivacyPolicyのURLを表示
                intent = Intent(Intent.ACTION_VIEW, Uri.parse( resources.getString(R.string.privacy_policy_url) ))
                startActivity(intent)
                return true
            }

            R.id.opinion -> {
                // Emailを表示
                intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + resources.getString(R.string.my_address) ))
                // ACTION_SENDTO with a mailto Uri offers only mail apps, with the address and
                // subject taken from string resources.
                intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.opinion_subject))
                startActivity(intent)
                return true
            }

            R.id.manual -> {
                // manualのURLを表示
                intent = Intent(Intent.ACTION_VIEW, Uri.parse( resources.getString(R.string.manual_url) ))
                startActivity(intent)
                return true
            }

            R.id.evaluation -> {
                // GooglePlayを表示
                intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                // The market Uri is built from this app's own packageName, so the store opens this
                // app's page.
                startActivity(intent)
                return true
            }
            
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }
    
    /**
     * List and export/import replace the content without a back stack entry, while settings is
     * added to the back stack. Purchase opens BillingActivity as a separate activity. The drawer
     * is closed for every id, including unmatched ones, and returning true marks the item as
     * selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        
        // Handle navigation view item clicks here.
        val id = item.itemId
        
        when (id) {
            R.id.nav_main -> {
                // ListFragmentを表示
                val fragment: ListFragment = ListFragment()
                
                val fragmentManager =  supportFragmentManager
                val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.content_main, fragment)
                fragmentTransaction.commit()
            }

            R.id.nav_purchase -> {
                // 購入画面(BillingActivity)を表示
                intent = Intent(this, BillingActivity::class.java)
                startActivity(intent)
            }

            R.id.nav_export_import -> {
                // ExportImportFragmentを表示
                val fragment: ExportImportFragment = ExportImportFragment()

                val fragmentManager = supportFragmentManager
                val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.content_main, fragment)
                fragmentTransaction.commit()
            }

            R.id.nav_setting -> {
                // SettingFragmentを表示
                val fragment: SettingFragment = SettingFragment()

                val fragmentManager = supportFragmentManager
                val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
                // Only the settings screen is put on the back stack; SettingFragment's register
                // and cancel buttons pop it to return to the previous fragment.
                fragmentTransaction.addToBackStack("SettingFragment")
                fragmentTransaction.replace(R.id.content_main, fragment)
                fragmentTransaction.commit()
            }
        }
        
        val drawer: DrawerLayout = binding.drawerLayout
        drawer.closeDrawer(GravityCompat.START)
        return true
    }
    
    /**
     * Left empty; a fragment's onButtonPressed call ends here and does nothing.
     */
    override fun onFragmentInteraction(uri: Uri) {
        // Fragmentからの通知を受け取る。
    }
}
