package unnamed

suspend fun invokeWithArgs(owner: CallbackCoroutine, processor: SuspendProcessor, args: Array<Any?>) {
    // args needs at least two elements. process runs only after dispatch returns.
    owner.dispatch(args[0], args[1])
    processor.process(Unit)
}
