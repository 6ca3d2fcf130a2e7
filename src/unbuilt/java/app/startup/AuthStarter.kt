/*
 * When invoked, puts a new StartCallback on the bridge, replacing any earlier one.
 */
package app.startup

class AuthStarter(private val owner: FidoBridge) : Function0<Unit> {

    override fun invoke() {
        owner.startCallback = StartCallback(owner)
    }
}
