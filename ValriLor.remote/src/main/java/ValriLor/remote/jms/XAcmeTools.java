/*
 * Static string helpers that split dotted element names, where dots separate parent from child,
 * anything from a colon onwards is dropped, and anything up to a hash is stripped.
 */
package ValriLor.remote.jms;

import org.w3c.dom.Element;

public class XAcmeTools {
    // returns the element's id with everything from the colon on removed
    private String getFullName(Element elem) {
		String name = "";
		try {
		    name = removeColon(elem.getAttribute("id"));
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return name;
    }
	
    // This only removes everything after the colon
    public static String removeColon(String complexName){
	String upToColon;
	if(complexName.indexOf(':') == -1){
	    upToColon = complexName;
	}
	else {
	    upToColon = complexName.substring(0, complexName.indexOf(':'));
	}
	
	return upToColon;
    }

    /**
     * Keeps the part after the last dot, then cuts it at its first colon: "sys.comp.port:T" gives
     * "port"; a name with neither is returned as is.
     */
    public static String decomposeName(String complexName) {
    	String afterLastDot, upToColon;	
		if(complexName.lastIndexOf('.') == -1){
				afterLastDot = complexName;
		}
		else {
				afterLastDot = complexName.substring(
					complexName.lastIndexOf('.') + 1, complexName.length());
		}
		
		if(afterLastDot.indexOf(':') == -1){
				upToColon = afterLastDot;
		}
		else {
				upToColon = afterLastDot.substring(0, afterLastDot.indexOf(':'));
		}
		return upToColon;
    }
	
	/**
	 * complexName must contain a dot or substring throws; "sys.comp.port" gives "comp", and
	 * "comp.port" gives "comp".
	 */
	public static String getParentName(String complexName){
		String upToLastDot = complexName.substring(0, complexName.lastIndexOf('.'));
		String result = upToLastDot.substring(upToLastDot.lastIndexOf('.') + 1, upToLastDot.length());
		return result;
	}
	
	/**
	 * Same precondition; "sys.comp.port" gives "sys.comp".
	 */
	public static String getParentFullName(String complexName){
		String upToLastDot = complexName.substring(0, complexName.lastIndexOf('.'));
		String result = upToLastDot.substring(0, upToLastDot.length());
		return result;
	}
	
	
	
	/**
	 * "file#elem" gives "elem"; with several hashes only the first is used, and a name without one
	 * is returned unchanged.
	 */
	public static String stripHash(String nameWithHash){
	    String nameWithoutHash = nameWithHash;
	    if(nameWithHash.indexOf('#') != -1)
		nameWithoutHash = nameWithHash.substring(nameWithHash.indexOf('#') + 1, nameWithHash.length());
	    return nameWithoutHash;
	}
    
}
