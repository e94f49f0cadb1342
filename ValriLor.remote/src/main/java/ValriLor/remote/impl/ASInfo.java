/*
 * Mutable holder grouping what setupDesign gathers about one opened design file: the absolute file
 * name, the editor part, the diagram's system view, the resolved design and its system. Fields
 * start null and are filled in one by one, so any of them may still be null if opening stopped
 * early.
 */
package ValriLor.remote.impl;

import ValriLor.ui.editors.MultiPageAcmeEditor;
import ValriLor.ui.editors.diagram.figures.SystemView;

import acmeLib.elements.AcmeDesign;
import acmeLib.elements.AcmeSystem;

import org.eclipse.ui.IEditorPart;

public class ASInfo
{
	private String _fileName = null;

	/**
	 * Held as the generic IEditorPart; mPAE below casts it to MultiPageAcmeEditor on each call.
	 */
	private IEditorPart _part = null;
	private SystemView _sysView = null;
	private AcmeDesign _design = null;
	private AcmeSystem _system = null;

	public String fileName () { return _fileName; }
	public void setFileName (String name) { _fileName = name; }

	public IEditorPart editPart () { return _part; }
	/**
	 * Throws ClassCastException if the stored part is some other editor type.
	 */
	public MultiPageAcmeEditor mPAE () { return (MultiPageAcmeEditor)_part; }
	public void setEditPart (IEditorPart part) { _part = part; }

	public SystemView systemView () { return _sysView; }
	public void setSystemView (SystemView sysView) { _sysView = sysView; }

	public AcmeDesign design () { return _design; }
	public void setDesign (AcmeDesign design) { _design = design; }

	public AcmeSystem system () { return _system; }
	public void setSystem (AcmeSystem system) { _system = system; }
}
