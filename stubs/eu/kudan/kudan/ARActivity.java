// Stand-in for the Kudan AR SDK (camera, image tracker and renderer), which is not served and cannot
// run here. It keeps the scene as plain objects and draws nothing; see README "Stand-ins".
package eu.kudan.kudan;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** An activity with an AR view; setup() runs once the view is ready. */
public class ARActivity extends AppCompatActivity {

    private final ARView arView = new ARView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARRenderer.getInstance().activity = this;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setup();
    }

    public void setup() {
    }

    public ARView getARView() {
        return arView;
    }
}
