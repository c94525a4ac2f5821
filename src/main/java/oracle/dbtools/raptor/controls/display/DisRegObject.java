/*
 * Holds one display registration: the display class, an optional detail-editor class, and flags
 * for whether children are allowed and whether the display is private. The fields are
 * package-visible and are set only by the constructors.
 */
package oracle.dbtools.raptor.controls.display;

public class DisRegObject {
	Class<? extends IDisplay> _class;
	Class<? extends IDisplayDetail> _editor;
	Boolean _allowChild;
	Boolean _private;
	
	
	public DisRegObject(Class<? extends IDisplay> clazz, Class<? extends IDisplayDetail> editor, Boolean allowChild) {
		this._class = clazz;
		this._editor = editor;
		this._allowChild = allowChild;
		this._private = false;
	}
	
	public DisRegObject(Class<? extends IDisplay> clazz, Class<? extends IDisplayDetail> editor, Boolean allowChild, Boolean _private) {
		this._class = clazz;
		this._editor = editor;
		this._allowChild = allowChild;
		this._private = _private;
	}

	/**
	 * Shortest form: no editor, children not allowed, not private.
	 */
	public DisRegObject(Class<? extends IDisplay> clazz) {
		this._class = clazz;
		this._editor = null;
		this._allowChild = false;
		this._private = false;
	}
	
	public Class<? extends IDisplay> getClazz() {
		return _class;
	}
	
	public Class<? extends IDisplayDetail> getEditor() {
		return _editor;
	}
	
	public Boolean childAllowed() {
		return _allowChild;
	}
	
	public Boolean isPrivate() {
		return _private;
	}
	
}
