/*
 * Save action for a text field in a sheet, with a mode chosen by constructor argument order.
 * Activity first gives mode 0, which validates a user-agent string; EditText first gives mode 1,
 * which validates an HTTP or HTTPS address. Valid input leads to activity.startFetch with a
 * progress label, a SaveCallback holding the trimmed text, and a UserAgentSaveAction built from
 * holder, callback and activity. Invalid input sets an error on the field and saves nothing.
 */
package unnamed;

import kotlin.Unit;

import android.widget.EditText;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;

public final class SaveHandler implements Task {
	public final byte mode;
	public final EditText input;
    public final MainActivity activity;
    public final M3uSource playlist;
    public final SheetDialog holder;
    public final Task callback;

    public SaveHandler(EditText editText, MainActivity activity, M3uSource source, SheetDialog holder, Task callback) {
    	mode = 1;
        this.input = editText;
        this.activity = activity;
        this.playlist = source;
        this.holder = holder;
        this.callback = callback;
    }

    public SaveHandler(MainActivity activity, EditText editText, M3uSource source, SheetDialog holder, Task callback) {
    	this.mode = 0;
        this.activity = activity;
        this.input = editText;
        this.playlist = source;
        this.holder = holder;
        this.callback = callback;
    }
    
    @Override
    public final Object run() {
    	switch (mode) {
    		case 0: {
		        int i = MainActivity.BASE_MARGIN_DP;
		        // Mode 0 does nothing when hasAccess() returns true.
		        if (activity.hasAccess()) {
		            return Unit.INSTANCE;
		        }
		        String value;
		        
		        try {
		            String input = this.input.getText().toString();
		            input.getClass();
		            // Each failed check throws an IllegalArgumentException, which the catch turns
		            // into a field error. Text over 1024 characters fails, as does any character
		            // outside ' '..126, such as a newline, a tab or non-ASCII text; trimming
		            // happens only after the checks.
		            if (input.length() > 1024) {
		            	throw new IllegalArgumentException("UA 请使用不超过 1024 个字符的单行英文、数字或符号");
		            }
		            for (int i2 = 0; i2 < input.length(); i2++) {
		            	char ch = input.charAt(i2);
		            	if (' ' <= ch && ch < 127) {
		            		continue;
		            	}
		            	throw new IllegalArgumentException("UA 请使用不超过 1024 个字符的单行英文、数字或符号");
		            }
		            value = StringUtils2.trim(input).toString();
		        } catch (IllegalArgumentException e) {
		            this.input.setError(e.getMessage());
		            return Unit.INSTANCE;
		        }
		        activity.startFetch(
		        	"正在保存",
		        	new SaveCallback(activity, playlist, value, null, (byte) 1),
		        	new UserAgentSaveAction(
		            	this.holder, this.callback, activity));
		        break;
	        }
	        case 1: {
		        int i = MainActivity.BASE_MARGIN_DP;
		        String currentContent = this.input.getText().toString();
		        String content = StringUtils2.trim(currentContent).toString();
		        // Blank input skips validation and is saved as the trimmed text. Non-blank text
		        // must pass SourceParser.cleanText, and any Throwable from that call counts as a
		        // failure.
		        if (!StringUtils2.isBlank(content)) {
		        	Object result;
		        	try {
		        		ArrayList scriptPatterns = SourceParser.scriptPatterns;
		        		result = SourceParser.cleanText(content);
		        	} catch (Throwable e) {
		        		result = new Failure(e);
		        	}
		        	if (result instanceof Failure) {
		        		this.input.setError("请填写完整的 HTTP 或 HTTPS 地址");
		        		return Unit.INSTANCE;
		        	}
		        }
		        activity.startFetch(
		        	"正在保存节目单地址",
		        	new SaveCallback(activity, playlist, content, null, (byte) 0),
		        	new UserAgentSaveAction(
		            	this.holder, activity, this.callback));
		        break;
	        }
	    }
        return Unit.INSTANCE;
    }
}
