package com.talletia.share.command;

public interface CommandListener2 {

    public void onCommand(AsCommand command);

}
