/*
 * Stand-in for the design environment's context: the active project is the project of the last
 * editor opened, else the workspace's first project.
 */
package ValriLor.core;

import ValriLor.ValriLorPlugin;

import org.eclipse.core.resources.IProject;

public class ASContext
{
    private static final ASContext context = new ASContext();

    public static ASContext current() { return context; }

    public IProject getActiveProject() {
        IProject active = ValriLorPlugin.getDefault().activeProject();
        if (active != null) return active;
        IProject[] projects = ValriLorPlugin.getRoot().getProjects();
        return projects.length > 0 ? projects[0] : null;
    }
}
