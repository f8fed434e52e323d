package standin.nfcv;

import org.robolectric.annotation.Implements;

/**
 * Replaces Robolectric's own shadow of BasicTagTechnology, which fakes connect and close, with an
 * empty one, so that the framework's NfcV code talks to the tag stand-in for real.
 */
@Implements(className = "android.nfc.tech.BasicTagTechnology")
public class ShadowBasicTagTechnology {
}
