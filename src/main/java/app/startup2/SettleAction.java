package app.startup2;





/**
 * Kind 0 marks home as settled on the main thread and requests the idle flush. Any other kind only
 * returns the name. Kind 0 waits in SettleActionPending.java until StartupManager comes in.
 */
public final class SettleAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final String name;

    public SettleAction(String name, int kind) {
        this.kind = kind;
        this.name = name;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            default:
                return this.name;
        }
    }
}
