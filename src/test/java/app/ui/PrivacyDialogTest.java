/*
 * Checks that the consent dialog's message carries exactly two clickable spans, that each covers
 * the expected words in English and in Chinese, and that each opens the expected screen when
 * clicked. linkWords shows the dialog on a bare host activity with empty button handlers. It
 * clicks each span in turn and pairs the span's text with the short class name of the activity
 * that click started. The two tests only compare those pairs for each locale.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ixnelor.android.melnono.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    private Activity host;

    /** Shows the consent dialog; clicks its two links; returns "word opens Screen" for each. */
    private String[] linkWords() {
        // A fresh host on each call, so the queue of started activities read below holds only what
        // these span clicks start.
        host = Robolectric.setupActivity(Activity.class);
        PrivacyDialog dialog = new PrivacyDialog(host) {
            @Override public void onNegativeClick() { }
            @Override public void onPositiveClick() { }
        };
        dialog.show();
        TextView message = (TextView) dialog.findViewById(R.id.messagetext);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The loop below indexes exactly two spans, so this assertion guards it. The tests expect
        // the agreement link at index 0 and the policy link at index 1.
        assertEquals(2, spans.length);
        String[] words = new String[2];
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(message);
            // Each click must have started an activity before getNextStartedActivity is read.
            // Otherwise that call returns null and getComponent throws.
            words[i] = text.subSequence(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])) + " opens "
                    + shadowOf(host).getNextStartedActivity().getComponent().getShortClassName();
        }
        return words;
    }

    @Test
    public void englishLinksCoverTheirWords() {
        String[] words = linkWords();
        // The short class name is relative to the app package, so it starts with a dot.
        assertEquals("User Agreement opens .tools.XieyiActivity", words[0]);
        assertEquals("Privacy Policy opens .tools.PrivateActivity", words[1]);
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseLinksCoverTheirWords() {
        String[] words = linkWords();
        assertEquals("《用户协议》 opens .tools.XieyiActivity", words[0]);
        assertEquals("《隐私政策》 opens .tools.PrivateActivity", words[1]);
    }
}
