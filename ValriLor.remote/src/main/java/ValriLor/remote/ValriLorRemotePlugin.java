package ValriLor.remote;

import java.io.IOException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Plugin singleton class for the ValriLor remote plugin.
 */

public class ValriLorRemotePlugin extends AbstractUIPlugin {

	/**
	 * Set by the constructor, so getDefault returns null until the platform has created the
	 * plugin.
	 */
	private static ValriLorRemotePlugin _plugin;
	private ResourceBundle _resourceBundle;

	public ValriLorRemotePlugin () {
		super ();
		_plugin = this;
		try {
			// A missing bundle is kept as null rather than failing plugin start-up.
			_resourceBundle = ResourceBundle.getBundle ("ValriLor.remote.acmestudioremoteplugin");
		} catch (MissingResourceException e) {
			_resourceBundle = null;
		}
	}

	public static ValriLorRemotePlugin getDefault () { return _plugin; }
	public static IWorkspace getWorkspace () { return ResourcesPlugin.getWorkspace (); }
	public ResourceBundle getResourceBundle () { return _resourceBundle; }

	/**
	 * Falls back to the key itself when the key is absent; a null bundle is not caught here.
	 */
	public static String getResourceString (String key) {
		ResourceBundle bundle = ValriLorRemotePlugin.getDefault ().getResourceBundle ();
		try {
			return bundle.getString (key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * Gets the local path of a file within this plugin.
	 *
	 * @param filename name (inc path relative to the plugin) to find
	 * @return file path on success, else null
	 */
	public static String getPluginPath (String filename)
	{
		// Returns null when the file is not inside this plugin's bundle.
		URL url = Platform.find (getDefault().getBundle(), new Path (filename));
		String path = null;

		if (url == null) {
			System.err.println ("ValriLorRemotePlugin.getFileInPlugin(String):  Unable to find plug-in install path!");
		} else {
			try {
				// If conversion fails, the unconverted bundle URL is kept and its path is returned
				// instead.
				url = Platform.asLocalURL (url);
			} catch (IOException e) {
				e.printStackTrace ();
			}
			path = url.getPath ();
		}

		return path;
	}
}
