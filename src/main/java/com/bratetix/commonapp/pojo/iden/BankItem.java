/*
 * One bank entry with its id and name, both strings.
 */
package com.bratetix.commonapp.pojo.iden;

import java.io.Serializable;

public class BankItem implements Serializable {

    public String id;
    public String name;
}
