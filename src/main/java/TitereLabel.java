/*
 * An AWT Label subclass with no members of its own.
 */
import java.awt.Label;

class TitereLabel extends Label {
}
