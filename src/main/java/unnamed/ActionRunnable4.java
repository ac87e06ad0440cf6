/*
 * Runnable that acts on the session of the PlayerController held as the owner's target: action 0
 * starts that session and any other action value stops it.
 */
package unnamed;

public final class ActionRunnable4 implements Runnable {
    public final byte action;
    public final ActionHost owner;
    public ActionRunnable4(ActionHost bind,byte action){
        this.action=action;
        owner=bind;
    }
    @Override
    public final void run(){
        switch(action){
        case 0:((PlayerController)owner.target).session.start();break;
        default:((PlayerController)owner.target).session.stop();  
        }
    }
}
