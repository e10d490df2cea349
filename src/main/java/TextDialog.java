/**
 * A text-entry dialog. TitereFrame keeps two fields of this type and handles their replies, but
 * nothing in this program opens one.
 */
class TextDialog {
}
