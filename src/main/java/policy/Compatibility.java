package policy;

/** Whether an algorithm may run when only FIPS-approved ones are allowed. */
public enum Compatibility {
    FIPS_APPROVED, NOT_FIPS
}
