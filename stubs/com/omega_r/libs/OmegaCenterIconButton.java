// Stand-in for the OmegaCenterIconButton library (com.omega_r.libs), which no registry serves: a button whose
// compound drawable sits next to its text; here a plain AppCompatButton.
package com.omega_r.libs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class OmegaCenterIconButton extends AppCompatButton {
    public OmegaCenterIconButton(Context context) {
        super(context);
    }

    public OmegaCenterIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OmegaCenterIconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
