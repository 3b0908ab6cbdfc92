// Stand-in for the material-intro-screen library's slide: a Fragment with its colours and a
// gate (f) that may block moving on, with the message (g) shown when it does.
package agency.tango.materialintroscreen;

import androidx.fragment.app.Fragment;

public abstract class d extends Fragment {
    /** Colour resource of the slide's background. */
    public abstract int b();

    /** Colour resource of the slide's buttons. */
    public abstract int c();

    /** Whether the user may move past this slide. */
    public boolean f() {
        return true;
    }

    /** Message shown when f() is false. */
    public String g() {
        return "Please complete this step to move further";
    }
}
