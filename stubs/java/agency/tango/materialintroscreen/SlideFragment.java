// Stand-in for the material-intro-screen library's slide: a Fragment with its colours and a
// gate that may block moving on, with the message shown when it does.
package agency.tango.materialintroscreen;

import androidx.fragment.app.Fragment;

public abstract class SlideFragment extends Fragment {
    /** Colour resource of the slide's background. */
    public abstract int backgroundColor();

    /** Colour resource of the slide's buttons. */
    public abstract int buttonsColor();

    /** Whether the user may move past this slide. */
    public boolean canMoveFurther() {
        return true;
    }

    /** Message shown when canMoveFurther() is false. */
    public String cantMoveFurtherErrorMessage() {
        return "Please complete this step to move further";
    }
}
