/*
 * Two-value enum that marks whether something is FIPS approved.
 */
package policy;

public enum Compatibility {
    FIPS_APPROVED, NOT_FIPS
}
