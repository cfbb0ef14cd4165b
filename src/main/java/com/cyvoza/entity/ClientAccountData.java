package com.cyvoza.entity;

/**
 * Row type of a client account download (ClientAccountDataDownloadState); no member is read yet.
 */
public class ClientAccountData {
}
