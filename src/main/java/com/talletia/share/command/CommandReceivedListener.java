/*
 * Single-method callback interface through which implementers are handed an AsCommand.
 */
package com.talletia.share.command;

public interface CommandReceivedListener {

    public void onCommand(AsCommand command);

}
