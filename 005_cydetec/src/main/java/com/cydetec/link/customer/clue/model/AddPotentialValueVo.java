package com.cydetec.link.customer.clue.model;

import com.cydetec.link.customer.common.model.CustomerOptions;

import java.util.List;

/** The form of an existing potential customer being modified: the add form plus its tags as options. */
public class AddPotentialValueVo extends AddPotentialVo {
    public List<CustomerOptions> tagOptionsList;
}
