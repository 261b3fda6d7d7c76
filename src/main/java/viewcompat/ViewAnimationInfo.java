package viewcompat;

/** Describes an animation of a view. */
public class ViewAnimationInfo {
}
