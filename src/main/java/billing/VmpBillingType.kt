package billing

/** The billing tier that auto-connect reads: a paid plan or none. */
enum class VmpBillingType {
    NONE,
    PAID
}
