/*
 * Switches which components of a package are enabled. A builder collects the activity, package
 * name, main class and alias names, and applyComponentState enables the main component and
 * disables each alias, both without killing the app. Aliases must be set before build, or the loop
 * in applyComponentState throws on a null list.
 */
package app.support;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import java.util.List;

public class ComponentToggler {
    String mainClassName;
    String packageName;
    List<String> aliases;
    private Activity activity;
    public ComponentToggler(ComponentTogglerBuilder builder){
        this.aliases = builder.aliases;
        this.activity=builder.activity;
        this.mainClassName=builder.mainClassName;
        this.packageName=builder.packageName;
    }
    public void applyComponentState(){

        // Enable the main component, then disable every alias
        activity.getPackageManager().setComponentEnabledSetting(new ComponentName(packageName, mainClassName),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        // Each alias is disabled inside its own try, so one failing name does not stop the rest; a
        // failure while enabling the main component is not caught and reaches the caller.
        for(int i = 0; i < aliases.size(); i++){
            try {
                activity.getPackageManager().setComponentEnabledSetting(new ComponentName(packageName, aliases.get(i)),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Fields stay null until their setter is called, and build copies them without any checks.
     */
    public static class ComponentTogglerBuilder{
        private Activity activity;
        String mainClassName;
        String packageName;
        List<String> aliases;
        public  ComponentTogglerBuilder(Activity activity){
            this.activity=activity;
        }
        public ComponentTogglerBuilder setMainClassName(String cn){
            this.mainClassName=cn;
            return  this;
        }
        public ComponentToggler build() {
            return new ComponentToggler(this);
        }
        public ComponentTogglerBuilder setAliases(List<String> aliases){
            this.aliases=aliases;
            return this;
        }
        public ComponentTogglerBuilder setPackageName(String pn){
            this.packageName=pn;
            return this;
        }
    }
}
