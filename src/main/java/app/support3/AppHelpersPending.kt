/*
 * Top-level functions of app/support3/AppHelpers.kt (the shrinker's merged helpers) that wait on
 * classes still left out of the build, moved here unchanged with the imports that only they use.
 * This file stays out of the build (left-out.txt); each function goes back into AppHelpers.kt when
 * what it uses comes in.
 */
package app.support3
import androidx.lifecycle.SavedStateHandleController
import androidx.lifecycle.n_2
import androidx.lifecycle.o_2
import j4.f_2
import ownership.OwnershipState
import app.support5.SupportMessage
import vpnaction.DisconnectOutcome
import app.vpn.ui.WidgetActionTask


/**
 * Standalone helpers: audio channel mixing with 16-bit and float sample conversion, saved-state
 * controller wiring for lifecycles, a walk over a work spec and its dependents, a notification
 * disconnect handler, building a multipart Content-Disposition part, and small factories.
 * mixChannels reads one frame at a time through readSample, mixes it with a coefficient matrix and
 * writes the result back. attachSavedStateHandle and createSavedStateController both finish by
 * calling attachSavedStateRecreator after attaching the controller.
 */
internal fun isOwnershipResolved(context: Context): Boolean =
	when (resolveNetworkOwnership(context)) {
		OwnershipState.NONE, OwnershipState.UNKNOWN -> true
		OwnershipState.OURS, OwnershipState.FOREIGN -> false
	}

internal fun isEnabled(): Boolean =
	FeatureGate.enabled

/**
 * Both flags depend on copyEnabled: grey needs isGrey as well, and the tick needs a failed message
 * as well, so with copyEnabled false neither one shows.
 */
internal fun createConversationEntry(
	isTeam: Boolean,
	isGrey: Boolean,
	source: SupportMessage,
	k: String,
	it: ConversationItem,
	copyEnabled: Boolean,
): ConvItem = ConvItem(
	key = k,
	isTeam = isTeam,
	text = it,
	isGrey = isGrey && copyEnabled,
	time = source.createdAt,
	showTick = source.failed && copyEnabled,
	outboxItemId = source.outboxItemId,
)

/**
 * Mixes frameCount frames from source into target. Each output sample is the sum, over all inputs,
 * of the input times mixMatrix.c[input * outputCount + output], written as 16-bit or float to
 * match targetFormat. Both buffers advance by the bytes read and written.
 */
internal fun mixChannels(
	source: ByteBuffer,
	sourceFormat: u1.b_2,
	target: ByteBuffer,
	targetFormat: u1.b_2,
	mixMatrix: u1.g_2,
	frameCount: Int,
	mixExisting: Boolean,
) {
	// mixMatrix.a counts the input channels and mixMatrix.b the output channels, as the loops and
	// the coefficient index use them.
	val outputChannelCount = mixMatrix.b
	// Encoding 2 is 16-bit PCM; anything else is read as float.
	val inputIs16Bit = sourceFormat.c == 2
	val outputIs16Bit = targetFormat.c == 2
	val inputChannelCount = mixMatrix.a
	val inputFrame = FloatArray(inputChannelCount)
	val outputFrame = FloatArray(outputChannelCount)

	repeat(frameCount) {
		if (mixExisting) {
			// With mixExisting, the current target frame is read as the starting sum and the
			// position is restored, so the mixed frame overwrites it in place and adds to what was
			// there.
			val initialPosition = target.position()
			for (outputChannel in 0 until outputChannelCount) {
				outputFrame[outputChannel] =
					readSample(
						buffer = target,
						sourceIs16Bit = outputIs16Bit,
						targetIs16Bit = outputIs16Bit,
					)
			}
			(target as Buffer).position(initialPosition)
		}

		for (inputChannel in 0 until inputChannelCount) {
			// Input samples are converted to the output's scale, so the coefficients act in the
			// scale the target stores.
			inputFrame[inputChannel] =
				readSample(
					buffer = source,
					sourceIs16Bit = inputIs16Bit,
					targetIs16Bit = outputIs16Bit,
				)
		}
		for (outputChannel in 0 until outputChannelCount) {
			for (inputChannel in 0 until inputChannelCount) {
				// With two inputs, one output and coefficients 0.5 and 0.5, inputs of 1000 and
				// 3000 give 0.5 * 1000 + 0.5 * 3000 = 2000.
				outputFrame[outputChannel] =
					mixMatrix.c[inputChannel * outputChannelCount + outputChannel] *
						inputFrame[inputChannel] + outputFrame[outputChannel]
			}

			if (outputIs16Bit) {
				target.putShort(
					w1.b0_2.f(outputFrame[outputChannel], -32768.0f, 32767.0f)
						.toInt()
						.toShort(),
				)
			} else {
				target.putFloat(
					w1.b0_2.f(outputFrame[outputChannel], -1.0f, 1.0f),
				)
			}

			// Resetting the sum after each write lets the next frame start from zero when
			// mixExisting is false.
			outputFrame[outputChannel] = 0f
		}
	}
}

/**
 * Reads one sample, 2 bytes when sourceIs16Bit and 4 otherwise, and returns it in the target's
 * scale. Negative values scale by 32768 and others by 32767, so float -1.0 becomes -32768, 1.0
 * becomes 32767, and short -32768 becomes -1.0.
 */
internal fun readSample(
	buffer: ByteBuffer,
	sourceIs16Bit: Boolean,
	targetIs16Bit: Boolean,
): Float {
	if (targetIs16Bit) {
		if (sourceIs16Bit) {
			return buffer.short.toFloat()
		}
		val sample = buffer.float
		return w1.b0_2.f(sample * (if (sample < 0f) 32768 else 32767), -32768.0f, 32767.0f)
	}
	if (sourceIs16Bit) {
		val sample = buffer.short
		return sample.toFloat() / (if (sample < 0) 32768 else 32767)
	}
	return buffer.float
}

/**
 * Logs the tap, then refuses when the device is locked or when the disconnect task returns false,
 * showing a toast for each refusal. Any Throwable, including one from the task, is logged as a
 * warning and not rethrown.
 */
internal fun handleDisconnectAction(
	context: Context,
	protocol: String,
	confirmedFromAuth: Boolean,
) {
	Log.i(
		"VmpNotifAction",
		"[VMP][ConnectFlow] notification Disconnect tapped " +
			"(protocol=$protocol inline=$confirmedFromAuth)",
	)
	try {
		// The lock check runs only when the tap was not confirmed inline and the platform is below
		// Android S; if reading the keyguard state throws, the device counts as unlocked.
		val locked =
			!confirmedFromAuth &&
				(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) &&
				runCatching {
					context.getSystemService(KeyguardManager::class.java)?.isDeviceLocked ?: false
				}.getOrDefault(false)
		val disconnect = WidgetActionTask(context, protocol)
		val disconnectOutcome =
			when {
				locked -> {
					Toast.makeText(
						context,
						context.getString(R.string.notif_unlock_to_disconnect),
						Toast.LENGTH_LONG,
					).show()
					DisconnectOutcome.REFUSED_LOCKED
				}
				// The when branches are tried in order, so the disconnect task runs only when the
				// device was not found locked.
				!disconnect() -> {
					Toast.makeText(
						context,
						context.getString(R.string.always_on_disconnect_blocked),
						Toast.LENGTH_LONG,
					).show()
					DisconnectOutcome.REFUSED_ALWAYS_ON
				}
				else -> DisconnectOutcome.DISCONNECTED
			}
		Log.i(
			"VmpNotifAction",
			"[VMP][ConnectFlow] notification Disconnect done " +
				"(outcome=$disconnectOutcome)",
		)
	} catch (t: Throwable) {
		Log.w(
			"VmpNotifAction",
			"[VMP][ConnectFlow] notification Disconnect failed: " +
				"${t.javaClass.simpleName}: ${t.message}",
		)
	}
}

internal fun qi.p_2.startCoroutineWith(
	receiver: bj.a_2,
	completion: bj.a_2,
) {
	m7.a_2.m(
		m7.a_2.f(receiver, completion, this),
	).resumeWith(Result.success(Unit))
}

/**
 * A lifecycle past INITIALIZED but not yet STARTED gets a recreator observer added. In any other
 * state, including INITIALIZED, d is called on the registry at once.
 */
internal fun attachSavedStateRecreator(
	lifecycle: o_2,
	registry: f_2,
) {
	val state = (lifecycle as LifecycleRegistry).d
	if (state != n_2.INITIALIZED && state < n_2.STARTED) {
		lifecycle.a(
			androidx.lifecycle.`LegacySavedStateHandleController$tryToAddRecreator$1`(
				lifecycle,
				registry,
			),
		)
		return
	}
	registry.d()
}

internal fun addSuppressedException(
	target: Throwable,
	exception: Throwable,
) {
	// Suppressing an exception into itself is skipped, since Throwable.addSuppressed rejects that.
	// Below API 19 the optional handler is used instead, and nothing happens if that handler is
	// null.
	if (target !== exception) {
		val sdkVersion = li.a_2.a
		if (sdkVersion != null && sdkVersion < 19) {
			ki.a_2.a?.invoke(target, exception)
		} else {
			target.addSuppressed(exception)
		}
	}
}

internal fun asListenableFuture(deferred: Deferred): ListenableFuture =
	android.support.v4.media.session.AssortedHelpers.o(ac.r_2(6, deferred))

internal fun attachSavedStateHandle(
	owner: ViewModel,
	registry: f_2,
	lifecycle: o_2,
) {
	// The tag is read under a lock on the owner's map; if the map or the tag is missing, the
	// function returns without attaching.
	val tag = owner.a?.let { data ->
		synchronized(data) {
			data.get("androidx.lifecycle.savedstate.vm.tag")
		}
	} ?: return

	// Only a controller whose B flag is false is attached to the lifecycle and given a recreator.
	if (!(tag as SavedStateHandleController).B) {
		tag.b(
			lifecycle,
			registry,
		)
		attachSavedStateRecreator(
			lifecycle,
			registry,
		)
	}
}

internal fun createIfEnabled(): FeatureGate? =
	if (FeatureGate.enabled) {
		FeatureGate()
	} else {
		null
	}

/**
 * A format with a or b equal to -1 is rejected; otherwise c must be 2 or 4.
 */
internal fun u1.b_2.isSupportedFormat(): Boolean {
	if (a == -1) return false
	if (b == -1) return false
	return c == 2 ||
		c == 4
}

/**
 * Walks the spec and every dependent that dependencyDao reports, using a stack. For each spec
 * whose state is neither 3 nor 4 it runs the bound update statement inside a transaction, and it
 * pushes dependents whatever the state. Afterwards the processor records the id under its lock,
 * and every scheduler receives the id.
 */
internal fun cancelWorkRecursively(
	runtime: a5.y_2,
	workSpecId: String,
) {
	val workDatabase = runtime.c
	val workSpecDao = workDatabase.t()
	val dependencyDao = workDatabase.f()

	val pending =
		mutableListOf(
			workSpecId,
		)

	while (pending.isNotEmpty()) {
		val current = pending.removeLast()
		val state = workSpecDao.f(current)
		if (state != 3 && state != 4) {
			val database = workSpecDao.a
			database.b()
			val statement = workSpecDao.e
			// The statement is bound to the current id at index 1 and handed back through l in the
			// outer finally, even when the transaction throws.
			val compiled = statement.a()
			compiled.i(1, current)
			try {
				database.c()
				try {
					compiled.a()
					database.o()
				} finally {
					database.k()
				}
			} finally {
				statement.l(compiled)
			}
		}
		pending.addAll(
			dependencyDao.o(
				current,
			),
		)
	}

	val processor = runtime.f
	val wrapper =
		synchronized(processor.k) {
			z4.v_2.c()
			processor.i.add(workSpecId)
			processor.b(workSpecId)
		}
	a5.h.d(wrapper, 1)

	@Suppress("UNCHECKED_CAST")
	for (scheduler in runtime.e as List<a5.j_2>) {
		scheduler.a(
			workSpecId,
		)
	}
}

/**
 * Scans in order and returns true at the first element the check accepts; an empty array, or one
 * with no accepted element, gives false.
 */
internal fun anyMatches(
	array: Array<Any?>,
	matcher: d7.d_2,
): Boolean {
	var index = 0
	while (index < array.size) {
		if (g7.z_2.k(array[index], matcher)) {
			return index >= 0
		}
		index++
	}
	return false
}

/**
 * Builds a controller from the registry's value for key combined with defaultArgs, then attaches
 * it and adds a recreator, in the same order as attachSavedStateHandle.
 */
internal fun createSavedStateController(
	registry: f_2,
	lifecycle: o_2,
	key: String,
	defaultArgs: Bundle?,
): SavedStateHandleController =
	SavedStateHandleController(
		key,
		a.a_2.p(
			registry.a(
				key,
			),
			defaultArgs,
		),
	)
		.apply {
			b(
				lifecycle,
				registry,
			)
			attachSavedStateRecreator(
				lifecycle,
				registry,
			)
		}

internal fun createFormDataPart(
	name: String,
	filename: String?,
	body: RequestBody,
): mj.y_2 {
	// Builds the header value "form-data; name=" followed by the name, plus "; filename=" and the
	// filename when one is given, each written into the builder through e.
	val contentDisposition =
		buildString {
			append("form-data; name=")
			i5.f_2.e(
				name,
				this,
			)
			if (filename != null) {
				append("; filename=")
				i5.f_2.e(
					filename,
					this,
				)
			}
		}

	val namesAndValues = ArrayList<String>(20)
	// Checks that each of the 19 characters of the header name lies from '!' up to, but not
	// including, DEL (0x7f).
	for (index in 0 until 19) {
		val char = "Content-Disposition"[index]
		if ('!' > char || char >= '\u007f') {
			val message =
				nj.b_2.g(
					"Unexpected char %#04x at %d in header name: %s",
					char.code,
					index,
					"Content-Disposition",
				)
			throw IllegalArgumentException(message)
		}
	}
	namesAndValues.add("Content-Disposition")
	namesAndValues.add(contentDisposition.trim())
	val headers = mj.s_2(namesAndValues.toTypedArray())
	// The built headers must not carry Content-Type or Content-Length; either one throws
	// IllegalArgumentException.
	if (headers.b("Content-Type") != null) {
		throw IllegalArgumentException("Unexpected header: Content-Type")
	}
	if (headers.b("Content-Length") != null) {
		throw IllegalArgumentException("Unexpected header: Content-Length")
	}

	return mj.y_2(
		headers,
		body,
	)
}

internal fun createMainThreadExecutor(handler: Handler): androidx.recyclerview.widget.f_2 =
	androidx.recyclerview.widget.f_2(handler)

/**
 * Each mask bit swaps in a default: bit 1 the context z, bit 2 a capacity of -3, and bit 4 an
 * overflow of 1. With mask 3, only onBufferOverflow comes from the caller.
 */
internal fun fuseWithDefaults(
	flow: fj.w_2,
	context: bj.z_2,
	capacity: Int,
	onBufferOverflow: Int,
	mask: Int,
): ej.h =
	flow.b(
		if ((mask and 1) != 0) gi.m_2.z else context,
		if ((mask and 2) != 0) -3 else capacity,
		if ((mask and 4) != 0) 1 else onBufferOverflow,
	)
