/*
 * Stand-in for the design environment's multi-page Acme editor: it reads the design from its file,
 * records it as opened, and holds the diagram of the design's first system.
 */
package ValriLor.ui.editors;

import ValriLor.ui.editors.diagram.AcmeDiagramEditor;

import acmeLib.elements.AcmeDesign;
import acmeLib.elements.AcmeSystem;

import java.io.IOException;
import java.text.ParseException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.FileEditorInput;

public class MultiPageAcmeEditor extends EditorPart
{
    private final AcmeDiagramEditor diagram;

    public MultiPageAcmeEditor(IFile file, String canonicalPath) throws PartInitException {
        setInput(new FileEditorInput(file));
        AcmeDesign design;
        try {
            design = AcmeTextReader.read(file.getLocation().toFile());
        } catch (IOException | ParseException | RuntimeException e) {
            throw new PartInitException("Cannot read the design in " + file + ": " + e.getMessage(), e);
        }
        if (!design.getSystems().moreItems()) throw new PartInitException("No system in " + file);
        AcmeDesign.recordOpenedDesign(canonicalPath, design);
        diagram = new AcmeDiagramEditor((AcmeSystem) design.getSystems().getNextItem());
    }

    public AcmeDiagramEditor getDiagramEditor() { return diagram; }

    public void init(IEditorSite site, IEditorInput input) { setSite(site); setInput(input); }

    public void doSave(IProgressMonitor monitor) { }

    public void doSaveAs() { }

    public boolean isDirty() { return false; }

    public boolean isSaveAsAllowed() { return false; }

    public void createPartControl(Composite parent) { }

    public void setFocus() { }
}
