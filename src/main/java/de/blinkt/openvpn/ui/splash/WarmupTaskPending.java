// WarmupTask's kind 0, which waits on ShaderWarmup (left out, part start). This file is on
// left-out.txt; the case goes back into run()'s switch when ShaderWarmup comes in.

    // cases of: public void run()
            // ShaderWarmup
            case 0: {
                String reason = (String) payload;
                Function0 onDone = (Function0) callback;
                Ref.ObjectRef alphaRef = (Ref.ObjectRef) rendererHolder;
                Ref.ObjectRef deadlineRef = (Ref.ObjectRef) readerHolder;
                // This task reaches here on the main thread, because ShaderWarmup.finish posts it
                // through the main-looper handler.
                ShaderWarmup.finishOnMain(reason, startMillis, onDone, alphaRef, deadlineRef);
                break;
            }
