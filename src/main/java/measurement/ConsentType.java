/*
 * Enum of consent categories; ANALYTICS_STORAGE is its only constant.
 */
package measurement;

public enum ConsentType {
    ANALYTICS_STORAGE
}
