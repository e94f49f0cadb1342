/*
 * Stand-in for the Eclipse objects that the running ValriLor design environment hands to its
 * plug-ins: the workspace root, projects and files over a folder on disk, the workbench window and
 * page that open editors, the plug-in's bundle and bundle context, and a view's site. Each is a
 * java.lang.reflect.Proxy answering just the methods the plug-in calls.
 */
package ValriLor;

import ValriLor.ui.editors.MultiPageAcmeEditor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public final class HostObjects
{
    /** What a proxy answers to one call; null for an unknown method. */
    private interface Answer { Object answer(String method, Object[] args) throws Exception; }

    private static final Map<String, MultiPageAcmeEditor> editors = new HashMap<String, MultiPageAcmeEditor>();

    private HostObjects() { }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, final String text, final Answer answer) {
        return (T) Proxy.newProxyInstance(HostObjects.class.getClassLoader(), new Class<?>[] { type },
            (Object self, Method m, Object[] args) -> {
                switch (m.getName()) {
                    case "toString": return text;
                    case "hashCode": return text.hashCode();
                    case "equals": return args[0] != null && Proxy.isProxyClass(args[0].getClass()) && text.equals(args[0].toString());
                    default:
                        Object result = answer.answer(m.getName(), args);
                        // Unknown methods give null, false or 0, where the Eclipse objects answer
                        // them all.
                        if (result != null || !m.getReturnType().isPrimitive()) return result;
                        return m.getReturnType() == boolean.class ? (Object) Boolean.FALSE : (Object) 0;
                }
            });
    }

    static IWorkspaceRoot workspaceRoot(final File dir) {
        return proxy(IWorkspaceRoot.class, "R/", (method, args) -> {
            switch (method) {
                case "getProject": return project(new File(dir, (String) args[0]));
                case "getProjects":
                    List<IProject> projects = new ArrayList<IProject>();
                    // Every visible subfolder counts as a project, where Eclipse lists only the
                    // workspace's projects.
                    File[] subdirs = dir.listFiles(f -> f.isDirectory() && !f.isHidden());
                    if (subdirs != null) {
                        Arrays.sort(subdirs);
                        for (File f : subdirs) projects.add(project(f));
                    }
                    return projects.toArray(new IProject[0]);
                default: return null;
            }
        });
    }

    static IProject project(final File dir) {
        return proxy(IProject.class, "P/" + dir.getName(), (method, args) -> {
            switch (method) {
                case "exists": return dir.isDirectory();
                case "findMember":
                    String member = args[0].toString();
                    // Only files count as members here, where Eclipse's findMember also gives
                    // folders.
                    return new File(dir, member).isFile() ? file(dir, member) : null;
                default: return null;
            }
        });
    }

    static IFile file(final File projectDir, final String member) {
        final File f = new File(projectDir, member);
        return proxy(IFile.class, "L/" + projectDir.getName() + "/" + member, (method, args) -> {
            switch (method) {
                case "getLocation": return new Path(f.getAbsolutePath());
                case "getProject": return project(projectDir);
                default: return null;
            }
        });
    }

    static IWorkbenchWindow window() {
        // The editor ID is ignored, so every file opens in MultiPageAcmeEditor.
        final IWorkbenchPage page = proxy(IWorkbenchPage.class, "page", (method, args) ->
            "openEditor".equals(method) ? openEditor(((IFileEditorInput) args[0]).getFile()) : null);
        return proxy(IWorkbenchWindow.class, "window", (method, args) -> "getActivePage".equals(method) ? page : null);
    }

    /** Opens an editor on the file, or gives the editor already open on it, as a workbench page does. */
    private static synchronized MultiPageAcmeEditor openEditor(IFile file) throws PartInitException {
        String path;
        try {
            path = file.getLocation().toFile().getCanonicalPath();
        } catch (IOException e) {
            throw new PartInitException("Cannot open " + file, e);
        }
        MultiPageAcmeEditor editor = editors.get(path);
        if (editor == null) {
            editor = new MultiPageAcmeEditor(file, path);
            editors.put(path, editor);
        }
        ValriLorPlugin.getDefault().setActiveProject(file.getProject());
        return editor;
    }

    /** The context that the platform starts a plug-in with: its bundle is rooted at a folder. */
    public static BundleContext bundleContext(final File pluginRoot) {
        final Bundle bundle = proxy(Bundle.class, "bundle " + pluginRoot, (method, args) -> {
            File entry = "getEntry".equals(method) ? new File(pluginRoot, args[0].toString()) : null;
            return entry != null && entry.exists() ? entry.toURI().toURL() : null;
        });
        return proxy(BundleContext.class, "context " + pluginRoot, (method, args) -> "getBundle".equals(method) ? bundle : null);
    }

    /** The site that the workbench gives a view: the shell it sits in. */
    public static IViewSite viewSite(final Shell shell) {
        return proxy(IViewSite.class, "site", (method, args) -> "getShell".equals(method) ? shell : null);
    }
}
