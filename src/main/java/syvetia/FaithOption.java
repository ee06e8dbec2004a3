package syvetia;

/** The daily-verse faith setting: AutoFaith or one SpecificFaith. */
public interface FaithOption {
    String getKey();
}
