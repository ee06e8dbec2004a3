/*
 * Holds the suspend state of AccountRecoveryRepository.completeRecovery across resumptions: a
 * label, saved locals and the last result.
 */
package account;

public final class LoadUserContinuation extends ii.c_2 {

    public int label;

    public String token;

    public AuthErrorKind reason;

    public Object result;

    public final AccountRecoveryRepository service;

    public AccountRecoveryRepository repository;

    public LoadUserContinuation(AccountRecoveryRepository service, ii.c_2 continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks this call as a resumption rather than a first entry.
        this.label |= Integer.MIN_VALUE;
        return AccountRecoveryRepository.completeRecovery(this.service, null, null, null, this);
    }
}
