/*
 * IllegalArgumentException subtype that hands its message unchanged to the superclass.
 */
package app.error;

public class InvalidInputException extends IllegalArgumentException {

    public InvalidInputException(String message) {
        super(message);
    }
}
