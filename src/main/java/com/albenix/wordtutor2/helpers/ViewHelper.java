/*
 * Tells whether an EditText holds any text; a null view, null content or an empty string count as
 * not entered, while whitespace-only text counts as entered.
 */
package com.albenix.wordtutor2.helpers;

import android.widget.EditText;

public class ViewHelper {

    public static boolean isEditTextEntered(EditText editText){
        boolean result = false;
        if(editText!=null && editText.getText()!=null){
            String text= editText.getText().toString();
            if(text!=null && !text.isEmpty()) result = true;
        }
        return result;
    }
}
