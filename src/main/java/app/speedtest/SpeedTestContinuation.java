/*
 * Carries the suspended state of SpeedTestEngine.measureLatency between resumptions; on resumption
 * it stores the delivered value in result and calls back into the owning engine with itself.
 */
package app.speedtest;

import coroutines.Continuation;

import functions.Function2;

import internal.ValueRef;

import java.util.List;

public final class SpeedTestContinuation extends Continuation {
    public Function2 block;
    public int count;
    public int index;
    public List items;
    public int label;
    public ValueRef runner;
    public SpeedTestEngine engine;
    public Object result;
    public final SpeedTestEngine owner;

    public SpeedTestContinuation(SpeedTestEngine speedTestEngine, Continuation continuation) {
        super(continuation);
        this.owner = speedTestEngine;
    }

    // Resumes the suspended latency measurement with the delivered result.
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label while keeping its low bits, before re-entering measureLatency
        // with 0 and null as the other arguments.
        this.label |= Integer.MIN_VALUE;
        return this.owner.measureLatency(0, null, this);
    }
}
