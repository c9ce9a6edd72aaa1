/*
 * Abstract accessors for the upgrade object and the agent, plus paired hooks to register and
 * unregister a callback listener.
 */
package com.norvetro.gear;

/**
 * The FOTA client's entry point: an implementation hands out the upgrade object and the agent.
 */
public abstract class fota {
    public abstract IUpgrade getIUpgrade();

    public abstract IHyAgent getIHyAgent();

    public abstract void registerCallbackListener();

    public abstract void unregisterCallbackListener();
}
