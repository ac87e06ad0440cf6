package unnamed

suspend fun invokeWithArgs(owner: CallbackCoroutine, processor: SuspendProcessor, args: Array<Any?>) {
    // args needs at least two elements. process runs only after the lambda returns; its bodies
    // never suspend, so it runs without a continuation of its own.
    owner.invoke(args[0], args[1], null)
    processor.process(Unit)
}
