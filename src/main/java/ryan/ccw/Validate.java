/*
 * Writes each account name from AccountManager to the log under the tag "Acct". It then looks up
 * this package's PackageInfo and reads its first install time into a local variable. A
 * NameNotFoundException from the lookup is caught and ignored.
 */
package ryan.ccw;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class Validate extends Main {
        public void billingSetup(){
                try {
                        Account[] accounts = AccountManager.get(getApplicationContext()).getAccounts();
                        for (Account account : accounts) {
                                Log.i("Acct", account.name);
                        }
                        PackageManager pkgMgr = getApplicationContext().getPackageManager();
                    PackageInfo info = pkgMgr.getPackageInfo(getApplicationContext().getPackageName(), 0);
                    // firstInstallTime is in milliseconds since the epoch.
                    long firstInstallTime = info.firstInstallTime;  
                } catch (PackageManager.NameNotFoundException e) {
                }
        }
}
