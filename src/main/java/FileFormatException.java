/**
 * Thrown when a schematic or image file does not have the expected format.
 */
class FileFormatException extends Exception {
	public FileFormatException(String message) {
		super(message);
	}
}
