/*
 * Stand-in for the ValriLor design environment's plug-in class: its preferences, its state
 * location, the workspace (the folder that the system property ValriLor.workspace names) and the
 * active workbench window.
 */
package ValriLor;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.ui.IWorkbenchWindow;

public class ValriLorPlugin
{
    private static final ValriLorPlugin plugin = new ValriLorPlugin();
    private static final IWorkbenchWindow window = HostObjects.window();

    private final PreferenceStore preferences = new PreferenceStore();
    private IProject activeProject = null;

    public static ValriLorPlugin getDefault() { return plugin; }

    public IPreferenceStore getPreferenceStore() { return preferences; }

    static File workspace() { return new File(System.getProperty("ValriLor.workspace", "workspace")); }

    public IPath getStateLocation() {
        File dir = new File(workspace(), ".metadata/.plugins/ValriLor");
        dir.mkdirs();
        return new Path(dir.getAbsolutePath());
    }

    public static IWorkspaceRoot getRoot() { return HostObjects.workspaceRoot(workspace()); }

    public static IWorkbenchWindow getActiveWindow() { return window; }

    public IProject activeProject() { return activeProject; }

    void setActiveProject(IProject project) { activeProject = project; }
}
