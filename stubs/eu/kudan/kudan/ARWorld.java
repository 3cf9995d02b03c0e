// Stand-in for the Kudan AR SDK (camera, image tracker and renderer), which is not served and cannot
// run here. It keeps the scene as plain objects and draws nothing; see README "Stand-ins".
package eu.kudan.kudan;

/** The space of one tracked image: nodes added here move with it. */
public class ARWorld extends ARNode {
}
